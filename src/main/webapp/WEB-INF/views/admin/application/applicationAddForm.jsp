<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>${operateInfo.title}</title>
</head>
<body data-ctx="${ctx}">
<h2>${operateInfo.title}</h2>
<form id="form" class="edit" action="${ctx}/admin/application/save.smvc" method="post">
	<label><span>编码</span><input name="code" required></label>
	<label><span>名称</span><input name="name" required></label>
	<button>保存</button> <span class="msg"></span>
</form>
<p><a href="${ctx}/${operateInfo.operateCallbackInfo.url}.smvc">返回${operateInfo.operateCallbackInfo.title}</a></p>
<script src="${ctx}/static/ifs.js"></script>
<script>ifs.form('#form');</script>
</body>
</html>
