<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>${operateInfo.title}</title>
</head>
<body data-ctx="${ctx}">
<h2>${operateInfo.title}</h2>
<form id="form" class="edit" action="${ctx}/admin/funcDefGroup/update" method="post">
	<input type="hidden" name="id" value="${fn:escapeXml(funcDefGroup.id)}">
	<label><span>编码</span><input name="code" value="${fn:escapeXml(funcDefGroup.code)}" required data-check="编码已存在"></label>
	<label><span>名称</span><input name="name" value="${fn:escapeXml(funcDefGroup.name)}" required data-check="名称已存在"></label>
	<label><span>排序</span><input name="orderIndex" type="number" value="${fn:escapeXml(funcDefGroup.orderIndex)}"></label>
	<button>保存</button> <span class="msg"></span>
</form>
<p><a href="${ctx}/${operateInfo.operateCallbackInfo.url}">返回${operateInfo.operateCallbackInfo.title}</a></p>
<script src="${ctx}/static/ifs.js"></script>
<script>ifs.form('#form', 'admin/funcDefGroup/checkForm');</script>
</body>
</html>
