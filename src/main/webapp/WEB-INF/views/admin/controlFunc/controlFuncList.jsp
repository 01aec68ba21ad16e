<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>控制功能列表</title>
</head>
<body data-ctx="${ctx}">
<h2>控制功能列表</h2>
<div class="main">
	<form id="search"><input name="name" placeholder="名称"> <button>查询</button></form>
	<p><a href="${ctx}/admin/controlFunc/add?controlRegisterId=${fn:escapeXml(controlRegisterId)}">添加</a></p>
	<div id="grid"></div>
</div>
<p><a href="${ctx}/admin/controlRegister/query">返回控件注册列表</a></p>
<script src="${ctx}/static/ifs.js"></script>
<script>
var grid = ifs.grid({el: '#grid', url: 'admin/controlFunc/pageList', base: 'admin/controlFunc', params: {controlRegisterId: '${fn:escapeXml(controlRegisterId)}'},
	columns: [['code', '编码'], ['name', '名称'], ['actionName', '动作'], ['controlRegisterName', '控件注册'], ['bgUrl', '跳转URL']],
	del: ['delete']});
</script>
</body>
</html>
